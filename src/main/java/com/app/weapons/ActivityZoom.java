package com.app.weapons;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityZoom extends AppCompatActivity {
	private ImageView iContent2;
	private int countryZ=0;
	private int positionZ=0;
	private  Animation zoomAnim;
	private ImageView zoomImage;
	/**
	 * Each array's index is the "position3" extra. Reordering or inserting entries changes which
	 * image a given position opens.
	 */
	private int[] array_image_australia = {R.drawable.avstralia_hist, R.drawable.australia_austen, R.drawable.owen};
	private int[] array_image_avstria = { R.drawable.avstria_ww2, R.drawable.steyr_m1912,R.drawable.steyr_solothurn100};
	private int[] array_image_avstroveng = {R.drawable.avstria_ww2, R.drawable.steyr_m1895,  R.drawable.swarzloze};
	private int[] array_image_belgia = {R.drawable.hist_belg, R.drawable.hi_power, R.drawable.fn_1910};
	private int[] array_image_eng = {R.drawable.hist_eng, R.drawable.bren, R.drawable.lanchester, R.drawable.lee_enfild, R.drawable.sten_gun, R.drawable.vickers, R.drawable.webley, R.drawable.enfield,};
	private int[] array_image_hung = {R.drawable.hist_hung, R.drawable.kiraly_39m_1};
	private int[] array_image_deu = {R.drawable.ww2_deu, R.drawable.fg42,R.drawable.gewehr41,R.drawable.gewehr43, R.drawable.mauser_c96, R.drawable.mauser_m1910, R.drawable.mauser98k,R.drawable.mauser_hsc,
			R.drawable.mg08_15, R.drawable.mg13_16, R.drawable.mg15,R.drawable.mg34,R.drawable.mg42,R.drawable.mp18,R.drawable.mp28,R.drawable.mp35,R.drawable.mp40,
			R.drawable.mp_3008,R.drawable.sauer_38h, R.drawable.stg44_,R.drawable.stg45, R.drawable.volkssturmgewehr_1_5,R.drawable.walther_p38,R.drawable.walther_pp,R.drawable.lugera};
	private int[] array_image_spain = {R.drawable.hist_spain, R.drawable.astra_600};
	private int[] array_image_italy = {R.drawable.hist_italy, R.drawable.m1923,R.drawable.m1934,R.drawable.beretta_mab38,
			R.drawable.breda_30s,R.drawable.fiat_revelli};
	private int[] array_image_pol = {R.drawable.hist_pol,R.drawable.wz30,R.drawable.vis35};
	private int[] array_image_ussr = {R.drawable.ussr_ww2, R.drawable.avs_36,R.drawable.vintovki_mosina,R.drawable.dk,R.drawable.dyagtereva_pehotnyy_pulemet,


			R.drawable.ds39,R.drawable.dt29,R.drawable.dshk,R.drawable.tk_korovina,R.drawable.tt, R.drawable.ppd,  R.drawable.pps, R.drawable.ppsh2,

			R.drawable.maxim,R.drawable.nagan,R.drawable.tokareva_svt,R.drawable.sks004,R.drawable.sg43};
	private int[] array_image_usa = {R.drawable.usa_ww2, R.drawable.colt, R.drawable.colt_1911, R.drawable.m1carbine,
			R.drawable.m1_garand, R.drawable.m1917,  R.drawable.m3, R.drawable.m50,R.drawable.sw10, R.drawable.m1903,R.drawable.mg42,R.drawable.browningm1917,R.drawable.br_m919,R.drawable.m2_brauning,R.drawable.pp_thompson,};
	private int[] array_image_fin = {R.drawable.hist_fin, R.drawable.m26, R.drawable.m32, R.drawable.suomi};
	private int[] array_image_fra = {R.drawable.hist_france, R.drawable.m1915,R.drawable.mab_model_d, R.drawable.mas_36,R.drawable.mas38, R.drawable.reibel, R.drawable.bertie,};
	private int[] array_image_cheh = {R.drawable.zb_26, R.drawable.zk_383, R.drawable.vz24_vint, R.drawable.vz24_pist, R.drawable.vz27};
	private int[] array_image_japan = {R.drawable.japan_hist,R.drawable.type_38,R.drawable.type_97,R.drawable.type_11,R.drawable.type_99, R.drawable.type_26,R.drawable.type_1, R.drawable.type_14,R.drawable.type_94};
	/**
	 * This array is reached through country key 20, not 16, so the keys are not contiguous.
	 */
	private int[] array_image_tech_ussr = {R.drawable.katusha, R.drawable.ba_64, R.drawable.gaz_aa, R.drawable.gaz_64,R.drawable.m_72,R.drawable.br5};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), because init() looks up imageZoom in it.
		setContentView(R.layout.zoom);
		// The animation starts here, before receiveIntent() sets the image.
		init();

		getSupportActionBar().hide();
		// This is the same view init() already stored in zoomImage, so the animation and the image
		// both apply to one ImageView.
		iContent2 =  findViewById(R.id.imageZoom);
		receiveIntent();

	}


	private void receiveIntent(){
		// Picks the image array by country and the image inside it by position
		Intent i = getIntent();
		// Missing extras default to 0. An intent with neither key therefore shows the first
		// Australia image.
		countryZ = i.getIntExtra("country3",0);
		positionZ = i.getIntExtra("position3",0);
		// Only keys 0 to 15 and 20 pick an array. Any other country value matches no case, so the
		// view keeps whatever image the zoom layout gives it.
		switch (countryZ){
			case 0:
				// positionZ is used as a raw index with no bounds check. A value outside the
				// chosen array, such as 3 for the three-entry Australia array, throws
				// ArrayIndexOutOfBoundsException.
				iContent2.setImageResource(array_image_australia[positionZ]);
				break;
			case 1:
				iContent2.setImageResource(array_image_avstria[positionZ]);
				break;
			case 2:
				iContent2.setImageResource(array_image_avstroveng[positionZ]);
				break;
			case 3:
				iContent2.setImageResource(array_image_belgia[positionZ]);
				break;
			case 4:
				iContent2.setImageResource(array_image_eng[positionZ]);
				break;
			case 5:
				iContent2.setImageResource(array_image_hung[positionZ]);
				break;
			case 6:
				iContent2.setImageResource(array_image_deu[positionZ]);
				break;
			case 7:
				iContent2.setImageResource(array_image_spain[positionZ]);
				break;
			case 8:
				iContent2.setImageResource(array_image_italy[positionZ]);
				break;
			case 9:
				iContent2.setImageResource(array_image_pol[positionZ]);
				break;
			case 10:
				iContent2.setImageResource(array_image_ussr[positionZ]);
				break;
			case 11:
				iContent2.setImageResource(array_image_usa[positionZ]);
				break;
			case 12:
				iContent2.setImageResource(array_image_fin[positionZ]);
				break;
			case 13:
				iContent2.setImageResource(array_image_fra[positionZ]);
				break;
			case 14:
				iContent2.setImageResource(array_image_cheh[positionZ]);
				break;
			case 15:
				iContent2.setImageResource(array_image_japan[positionZ]);
				break;
			case 20:
				iContent2.setImageResource(array_image_tech_ussr[positionZ]);
				break;
		}

	}

	private void init(){
		zoomAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.moutionzoom);
		zoomImage = findViewById(R.id.imageZoom);
		zoomImage.startAnimation(zoomAnim);
	}
}
