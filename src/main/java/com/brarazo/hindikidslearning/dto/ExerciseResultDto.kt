/*
 * Mutable record of one exercise answer, with a default for every property.
 */
package com.brarazo.hindikidslearning.dto

data class ExerciseResultDto(var icon:Int=0,var correctAnswer:String="",
                       var isCorrect:Int= 1,var score:Int= 0,var objectName:String="",var givenAnswer:String="")
