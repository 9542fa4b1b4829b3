package com.labs.merlinbirdid.app.viewmodel
