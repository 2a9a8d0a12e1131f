package com.fenvarix.imagegallery;

/**
 * Pictures of the album kept in memory. ImageMatch creates one and keeps nothing in it yet: its
 * pictures come from FileCache.
 */
public class MemoryCache {
}
