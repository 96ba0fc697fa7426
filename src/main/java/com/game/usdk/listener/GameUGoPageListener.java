package com.game.usdk.listener;

/**
 * Given to performFeature; the platforms here open no page for it.
 */
public interface GameUGoPageListener {
}
