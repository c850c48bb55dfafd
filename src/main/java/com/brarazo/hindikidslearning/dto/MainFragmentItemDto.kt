/*
 * Mutable record of a title, a card colour string and two Int image values.
 */
package com.brarazo.hindikidslearning.dto

data class MainFragmentItemDto(var bgImage:Int=0, var mainImage:Int=0, var itemTitle:String="",var cardBgColor:String="")
