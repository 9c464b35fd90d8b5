/*
 * Empty marker interface with no methods; implementing it adds only the type.
 */
package com.valratix.rmoji.widget;

public interface StickerPackageMarker{
}
