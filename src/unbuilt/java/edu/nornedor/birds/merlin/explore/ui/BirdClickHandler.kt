/*
 * Names a callback type that receives a SpeciesDetail and returns nothing.
 */
package edu.nornedor.birds.merlin.explore.ui

typealias BirdClickHandler = (SpeciesDetail) -> Unit
