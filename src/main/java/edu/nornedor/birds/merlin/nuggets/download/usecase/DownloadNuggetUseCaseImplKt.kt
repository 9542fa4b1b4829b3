package edu.nornedor.birds.merlin.nuggets.download.usecase
