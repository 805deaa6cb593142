/*
 * Empty interface with no methods; setPhotoListener accepts one as its second argument.
 */
package com.lorbevex.nextapp.adapter;

public interface PhotoActionCallback {
}
