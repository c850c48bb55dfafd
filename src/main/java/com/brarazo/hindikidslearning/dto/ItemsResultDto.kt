/*
 * Pairs the given answer with the correct one; isCorrect defaults to 1.
 */
package com.brarazo.hindikidslearning.dto

data class ItemsResultDto(var answerGiven:Int = 0, var correctAnswer:Int=0,var isCorrect:Int=1)
