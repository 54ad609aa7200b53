/*
 * Marker type for entries in the small video list; it declares no members.
 */
package com.renbevo.mylive.discover.video.view;

public interface SmallVideoItem {
}
