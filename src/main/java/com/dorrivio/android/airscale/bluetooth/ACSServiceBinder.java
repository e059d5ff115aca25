/*
 * Binder that ACSUtilityService clients use to reach the service instance through getService.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.os.Binder;

public class ACSServiceBinder extends Binder
{
    final ACSUtilityService service;

    public ACSServiceBinder(ACSUtilityService service)
    {
        this.service = service;
    }

    public ACSUtilityService getService()
    {
        return service;
    }
}
