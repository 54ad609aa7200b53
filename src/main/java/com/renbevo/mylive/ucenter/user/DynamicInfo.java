/*
 * Declares an empty class with no fields or methods.
 */
package com.renbevo.mylive.ucenter.user;

public class DynamicInfo {
}
