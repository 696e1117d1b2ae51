package com.app.weapons

/**
 * One list row; cat carries the value given to fillArrays, which MainActivity passes as 0 or 1.
 */
data class ListItem(
        var image_id: Int,
        var zamoc_id: Int,
        var titleText: String,
        var cat: Int) {

}
