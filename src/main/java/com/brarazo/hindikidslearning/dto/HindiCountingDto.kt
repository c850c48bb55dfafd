/*
 * Mutable record of a counting entry; every property has a default, and play starts true.
 */
package com.brarazo.hindikidslearning.dto

data class HindiCountingDto (var isAd:Int=0, var mp3:Int=0, var image1:Int=0, var image2:Int=0,
                             var text1:String="",var text2:String="",var text3:String="",var text4:String="",var play:Boolean=true)
