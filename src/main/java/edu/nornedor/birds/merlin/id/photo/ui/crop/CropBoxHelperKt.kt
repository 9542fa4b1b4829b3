package edu.nornedor.birds.merlin.id.photo.ui.crop
