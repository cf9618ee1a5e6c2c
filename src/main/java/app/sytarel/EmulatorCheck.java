/*
 * Looks for signs of an emulator in build properties and in two device files. It returns the
 * EmulatorDetected violation on the first match, or null when every test passes. The tests run in
 * a fixed order and each one returns at once, so a later test runs only when all earlier ones
 * found nothing. invoke creates a fresh instance with arity 2 and runs the body immediately.
 */
package app.sytarel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import android.os.Build;

import com.mirerex.exambrowser.data.model.ViolationType;

import java.io.File;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/** Returns a violation when build properties or qemu device files point to an emulator, otherwise null. */
public final class EmulatorCheck extends SuspendLambda implements Function2<Object, Object, Object> {

        /**
         * The arity is passed through unchanged; create always passes 2, matching the two
         * arguments of invoke.
         */
        public EmulatorCheck(int arity, Continuation continuation) {
            super(arity, continuation);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new EmulatorCheck(2, completion);
        }

        @Override
        public final Object invoke(Object scope, Object completion) {
            return ((EmulatorCheck) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            ResultKt.throwOnFailure($result);
            String brand = Build.BRAND;
            // Brand alone is not enough: both brand and device must start with "generic",
            // case-sensitively. A brand of "generic_x86" with a device that does not start with
            // "generic" falls through to the fingerprint test.
            boolean brandCheck = StringsKt.startsWith(brand, "generic", false);
            if (brandCheck) {
                String device = Build.DEVICE;
                boolean deviceCheck = StringsKt.startsWith(device, "generic", false);
                if (deviceCheck) {
                    return ViolationType.EmulatorDetected.INSTANCE;
                }
            }
            
            String fingerprint = Build.FINGERPRINT;
            // startsWith is case-sensitive here, so a fingerprint beginning "Generic" does not
            // match either prefix.
            boolean fingerprintCheck = StringsKt.startsWith(fingerprint, "generic", false) || StringsKt.startsWith(fingerprint, "unknown", false);
            if (fingerprintCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String hardware = Build.HARDWARE;
            // The remaining property tests use contains, so the text may appear anywhere in the
            // value, and all of them are case-sensitive.
            boolean hardwareCheck = StringsKt.contains(hardware, "goldfish", false) || StringsKt.contains(hardware, "ranchu", false);
            if (hardwareCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String model = Build.MODEL;
            boolean modelCheck = StringsKt.contains(model, "google_sdk", false) || StringsKt.contains(model, "Emulator", false) || StringsKt.contains(model, "Android SDK built for x86", false);
            if (modelCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String manufacturer = Build.MANUFACTURER;
            boolean manufacturerCheck = StringsKt.contains(manufacturer, "Genymotion", false);
            if (manufacturerCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String product = Build.PRODUCT;
            // Any one listed substring is enough: a product name such as "my_sdk_phone" already
            // matches through "sdk".
            boolean productCheck = StringsKt.contains(product, "sdk_google", false) || StringsKt.contains(product, "google_sdk", false) || StringsKt.contains(product, "sdk", false) || StringsKt.contains(product, "sdk_x86", false) || StringsKt.contains(product, "vbox86p", false) || StringsKt.contains(product, "emulator", false) || StringsKt.contains(product, "simulator", false);
            if (productCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String[] paths = new String[]{
                "/dev/socket/qemud",
                "/dev/qemu_pipe"
            };
            // Only existence is tested and the files are never opened; reaching the end of the
            // array without a hit yields null.
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    return ViolationType.EmulatorDetected.INSTANCE;
                }
            }
            return null;
        }
    }
