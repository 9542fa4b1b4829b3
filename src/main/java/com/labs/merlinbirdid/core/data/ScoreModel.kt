package com.labs.merlinbirdid.core.data

/**
 * The match criteria of one plumage of a species, as read from its plumage criteria file: a
 * score per colour, size class, place where the bird is seen, and the months it is present.
 */
class ScoreModel {
    var speciesCode: String? = null
    var plumageId: Int = 0
    var black: Int = 0
    var blue: Int = 0
    var brown: Int = 0
    var gray: Int = 0
    var green: Int = 0
    var orange: Int = 0
    var red: Int = 0
    var white: Int = 0
    var yellow: Int = 0
    var feeder: Int = 0
    var fence: Int = 0
    var flying: Int = 0
    var ground: Int = 0
    var tree: Int = 0
    var water: Int = 0
    var size1: Int = 0
    var size2: Int = 0
    var size3: Int = 0
    var size4: Int = 0
    var size5: Int = 0
    var size6: Int = 0
    var size7: Int = 0
    var monthStart: Int = 0
    var monthEnd: Int = 0

    override fun toString(): String = "ScoreModel(speciesCode=$speciesCode, plumageId=$plumageId)"
}
