package edu.nornedor.birds.merlin.explore.ui.list
