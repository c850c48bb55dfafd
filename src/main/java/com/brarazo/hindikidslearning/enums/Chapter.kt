package com.brarazo.hindikidslearning.enums

/**
 * The chapters in the order of the home grid's cards; a constant's ordinal is its card position and
 * its index in the category resource arrays.
 */
enum class Chapter {
    /**
     * Inserting or reordering constants shifts every later ordinal, and with it that chapter's
     * card and resource array index.
     */
    Vowels,
    Consonants,
    HindiCounting,
    FRUITS_NAME,
    VEGETABLES_NAME,
    FLOWERS_NAME,
    BIRDS_NAME,
    WILD_ANIMALS_NAME,
    DOMESTIC_ANIMALS_NAME,
    SEASONS_NAME,
    FURNITURE_NAME,
    TRANSPORTS_NAME,
    BODY_PARTS_NAME,
    COLORS_NAME,
    SPICES_NAME,
    DAYS_NAME,
    MONTHS_NAME,
    INSECTS_NAME,
    MUSIC
}
