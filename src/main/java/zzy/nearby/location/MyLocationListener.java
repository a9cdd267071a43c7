/*
 * Callbacks through which LocationHelper reports fixes, provider status and failures;
 * updateLastLocation comes from cached fixes, updateLocation from live updates.
 */
package zzy.nearby.location;

import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;

/**
 * LocationHelper 的回调
 */
public interface MyLocationListener {
    /**
     * 位置更新
     */
    void updateLocation(Location location);

    /**
     * 最后一次已知位置
     */
    void updateLastLocation(Location lastLocation);

    void updateStatus(String provider, int status, Bundle extras);

    void updateGpsStatus(GpsStatus gpsStatus);

    /**
     * 无法定位（无权限、无可用定位方式或没有已知位置）
     */
    void locationError();
}
