package com.tellerel.sdk2.listener;

/**
 * Handed to FloatManager.setOnClickListener by the host; the click listener is set only when one
 * is given.
 */
public interface EmptyListener {
}
