/*
 * Mutable alphabet-exercise record: two Int fields and six strings, defaulting to zero or empty.
 */
package com.brarazo.hindikidslearning.dto

data class ExerciseAlphabetDto(
    var abhyaas: Int = 0,
    var mainImage: Int = 0,
    var answer1: String = "",
    var answer2: String = "",
    var answer3: String = "",
    var objectName: String = "",
    var heading: String = "",
    var result: String = ""
)
