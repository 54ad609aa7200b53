// Stand-in for the NetEase IM UIKit (api.model.location.LocationProvider): the app's location source.
// The stand-in session screen sends no location messages, so it asks nothing of it.
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
}
