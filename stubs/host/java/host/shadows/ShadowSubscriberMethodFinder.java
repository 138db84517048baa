// Host limit, not an app fault: EventBus 2.4 calls onEvent by reflection without setAccessible. ART
// allows that for a public method of a non-public (e.g. anonymous) listener class; the JVM throws
// IllegalAccessException. This Robolectric shadow lets the finder work as before and then makes each
// subscriber method it found accessible, as on a device.
package host.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.lang.reflect.Method;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "de.greenrobot.event.SubscriberMethodFinder", isInAndroidSdk = false)
public class ShadowSubscriberMethodFinder {
    @RealObject
    private Object realFinder;

    @Implementation
    protected List<?> findSubscriberMethods(Class<?> subscriberClass) {
        List<?> found = reflector(FinderReflector.class, realFinder).findSubscriberMethods(subscriberClass);
        for (Object subscriberMethod : found) {
            Method method = ReflectionHelpers.getField(subscriberMethod, "method");
            method.setAccessible(true);
        }
        return found;
    }

    @ForType(className = "de.greenrobot.event.SubscriberMethodFinder")
    interface FinderReflector {
        @Direct
        List<?> findSubscriberMethods(Class<?> subscriberClass);
    }
}
