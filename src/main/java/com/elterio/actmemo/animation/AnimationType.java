/*
 * Names the animations AnimationBuilder.create accepts; only Shake exists.
 */
package com.elterio.actmemo.animation;

public enum AnimationType {
	Shake
}
