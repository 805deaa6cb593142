/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorbevex.nextapp;

public final class AppMarker
{
}
