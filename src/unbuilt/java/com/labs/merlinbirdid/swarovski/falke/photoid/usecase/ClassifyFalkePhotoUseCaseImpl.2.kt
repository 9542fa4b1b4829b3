package com.labs.merlinbirdid.swarovski.falke.photoid.usecase
