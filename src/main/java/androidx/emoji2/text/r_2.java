package androidx.emoji2.text;

/** A pending geolocation prompt: g is the origin, h its GeolocationPermissions.Callback. */
public class r_2 {
    public final Object g;
    public final Object h;

    public r_2(Object g, Object h) {
        this.g = g;
        this.h = h;
    }
}
