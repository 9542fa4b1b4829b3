package edu.nornedor.birds.merlin.content.species_packs.download.usecase
