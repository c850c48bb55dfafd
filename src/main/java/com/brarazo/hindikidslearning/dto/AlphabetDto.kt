/*
 * Mutable record of one alphabet entry: five strings, eight Int fields and a Boolean play flag,
 * which alone defaults to true.
 */
package com.brarazo.hindikidslearning.dto

data class AlphabetDto(
    var mainAlpha: String = "",
    var shortAlpha: String = "",
    var hindiAlpha: String = "",
    var romanAlpha: String = "",
    var englishAlpha: String = "",
    var alphaPic: Int = 0,
    var alphaPic1: Int = 0,
    var alphaPic2: Int = 0,
    var firstPic: Int = 0,
    var textPic: Int = 0,
    var viewType: Int = 0,
    var play: Boolean = true,
    var mp3: Int = 0,
    var isAd: Int = 0
)
