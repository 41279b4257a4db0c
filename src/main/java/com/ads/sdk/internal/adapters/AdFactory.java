/*
 * Keeps a registry of ad adapter entries whose classes can be loaded and match the base class for
 * their ad type, and builds adapter instances from it. The static initializer filters
 * AdEntry.getEntries() once at class load. createAd and createAdFromName look up an entry by
 * network and type and instantiate its class reflectively. getNetworkNames reports which networks
 * serve a type and caches the answer per type.
 */
package com.ads.sdk.internal.adapters;

import com.ads.loader.AdType;
import com.browser.icons.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdFactory {

    /**
     * Filled only in the static initializer and only read afterwards, which is what lets
     * getNetworkNames cache its result per type.
     */
    private static final Set<AdEntry> validEntries = new HashSet<>();
    private static final Map<AdType, String> networkNameCache = new ConcurrentHashMap<>();

    static {
        // An entry is dropped if its type has no case below, its class cannot be loaded, or its
        // class is not a subtype of the type's base class; for example a BANNER entry whose class
        // extends NativeAd is not registered.
        for (AdEntry entry : AdEntry.getEntries())  {
            Class baseType = null;
            switch (entry.type) {
                case BANNER:
                    baseType = BannerAd.class;
                    break;
                case INTERSTITIAL:
                    baseType = InterstitialAd.class;
                    break;
                case NATIVE:
                    baseType = NativeAd.class;
                    break;
                case INSTREAM:
                    baseType = InstreamAd.class;
                    break;
                case REWARDED_VIDEO:
                    baseType = RewardedVideoAd.class;
                    break;
            }

            if (baseType != null) {
                Class adClass = entry.adClass;
                if (adClass == null) {
                    try {
                        adClass = Class.forName(entry.className);
                    } catch (ClassNotFoundException cnfe) {
                        // Do nothing
                    }
                }

                if (adClass != null && baseType.isAssignableFrom(adClass)) {
                    validEntries.add(entry);
                }
            }

        }
    }

    public static BaseAd createAd(AdNetwork name, AdType kind) {
        try{
            AdEntry entry = findEntry(name, kind);
            // An unknown or unregistered pair falls through to return null. Instantiation needs an
            // accessible no-argument constructor, and any reflective failure is printed and also
            // yields null.
            if (entry != null && validEntries.contains(entry)) {
                Class adClass = entry.adClass;
                if (adClass == null) {
                    adClass = Class.forName(entry.className);
                }
                return (BaseAd) adClass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public static BaseAd createAdFromName(String name, AdType kind) {
        return createAd(AdNetwork.parse(name), kind);
    }

    public static String getNetworkNames(AdType kind) {
        if (networkNameCache.containsKey(kind)) {
            return networkNameCache.get(kind);
        }

        Set<String> networks = new HashSet<>();
        for (AdEntry entry : validEntries) {
            if (entry.type == kind) {
                networks.add(entry.network.toString());
            }
        }

        String result = StringUtils.join(networks, ",");
        networkNameCache.put(kind , result);
        return result;
    }

    private static AdEntry findEntry(AdNetwork network, AdType kind) {
        for (AdEntry entry : validEntries) {
            if (entry.network == network && entry.type == kind) {
                return entry;
            }
        }
        return null;
    }
}
