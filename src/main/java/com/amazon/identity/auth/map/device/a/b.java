package com.amazon.identity.auth.map.device.a;

/**
 * Marker type of {@link a_2}.
 */
public interface b {}
