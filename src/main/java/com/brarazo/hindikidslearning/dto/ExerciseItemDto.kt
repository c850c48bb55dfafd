/*
 * Same shape as ExerciseCountingDto: a question string and five zero-default Ints.
 */
package com.brarazo.hindikidslearning.dto

data class ExerciseItemDto(
   var question: String = "",
   var option1: Int = 0,
   var option2: Int = 0,
   var option3: Int = 0,
   var option4: Int = 0,
   var result: Int = 0
)
