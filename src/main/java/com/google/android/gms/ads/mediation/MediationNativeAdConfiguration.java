/*
 * A native-ad form of MediationAdConfiguration that adds no state of its own; every value it
 * reports comes from the superclass getters.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import internal.AdOptionsSpec;

/**
 * This annotation declares every parameter here nonnull unless annotated otherwise. Tools use it;
 * nothing checks it at runtime.
 */
@ParametersAreNonnullByDefault
public class MediationNativeAdConfiguration extends MediationAdConfiguration {

    /**
     * Forwards the first ten arguments, unchanged and in order, to the superclass constructor.
     */
    public MediationNativeAdConfiguration(Context context,String bidResponse,Bundle serverParameters,Bundle mediationExtras,boolean isTesting,Location location,int taggedForChildDirectedTreatment,int taggedForUnderAgeTreatment,
                                  String maxAdContentRating, String watermark, AdOptionsSpec nativeAdOptions)
    {
        super(context, bidResponse, serverParameters, mediationExtras, isTesting, location, taggedForChildDirectedTreatment, taggedForUnderAgeTreatment, maxAdContentRating, watermark);
    }
}
