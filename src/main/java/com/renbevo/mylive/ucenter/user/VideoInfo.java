/*
 * Empty class with no fields or methods; it holds no data.
 */
package com.renbevo.mylive.ucenter.user;

public class VideoInfo {
}
