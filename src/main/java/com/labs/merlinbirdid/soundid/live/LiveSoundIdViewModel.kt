package com.labs.merlinbirdid.soundid.live
