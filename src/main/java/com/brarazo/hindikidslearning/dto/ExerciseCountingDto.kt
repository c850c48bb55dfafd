/*
 * Mutable counting-exercise record: a question string plus five Int fields defaulting to zero.
 */
package com.brarazo.hindikidslearning.dto

data class ExerciseCountingDto(
    var question: String = "",
    var option1: Int = 0,
    var option2: Int = 0,
    var option3: Int = 0,
    var option4: Int = 0,
    var result: Int = 0
)
