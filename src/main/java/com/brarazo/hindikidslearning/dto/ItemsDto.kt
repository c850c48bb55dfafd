/*
 * Mutable record of an item's two texts, image, backgrounds and mp3; play defaults to true.
 */
package com.brarazo.hindikidslearning.dto

data class ItemsDto (var isAd:Int=0, var mp3:Int=0,
                     var text1:String="",var text2:String="",var bottomBg:Int=0,var text1Bg:Int=0,
                     var text2Bg:Int=0,var image:Int=0,var upperBg:Int=0,var play:Boolean=true)
