/*
 * Mutable record of one counting answer; isCorrect defaults to 1, the others to 0.
 */
package com.brarazo.hindikidslearning.dto

data class CountingResultDto(
    var answerGiven: Int = 0,
    var correctAnswer: Int = 0,
    var isCorrect: Int = 1
)
