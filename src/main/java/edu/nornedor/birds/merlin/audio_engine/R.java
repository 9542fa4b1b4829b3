package edu.nornedor.birds.merlin.audio_engine;

public final class R {
    private R() {}
}
