package com.example.im_plugin;

public final class R {
	private R() {
	}
}
