/*
 * Empty package-private interface that declares no members.
 */
package com.lorbevex.nextapp.custom;

interface PagerInternalMarker
{
}
