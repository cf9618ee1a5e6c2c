package app.sytarel;

import kotlin.coroutines.Continuation;

import android.os.Build;

import com.mirerex.exambrowser.data.model.ViolationType;

import java.io.File;

/** Returns a violation when build properties or qemu device files point to an emulator, otherwise null. */
public final class EmulatorCheck extends o6.i implements v6.p_2 {

        public EmulatorCheck(int arity, Continuation continuation) {
            super(arity, continuation);
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new EmulatorCheck(2, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((EmulatorCheck) create(p1, (Continuation) p2)).invokeSuspend(i6.l_2.a);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            // Checks run in order and return on the first match; any single signal marks an
            // emulator.
            o3.m0_2.b($result);
            String brand = Build.BRAND;
            // Brand alone never triggers; the device value must match as well.
            boolean brandCheck = e7.m_2.k(brand, "generic", false);
            if (brandCheck) {
                String device = Build.DEVICE;
                boolean deviceCheck = e7.m_2.k(device, "generic", false);
                if (deviceCheck) {
                    return ViolationType.EmulatorDetected.INSTANCE;
                }
            }
            
            String fingerprint = Build.FINGERPRINT;
            // Fingerprint is tested on its own, independent of the brand check above.
            boolean fingerprintCheck = e7.m_2.k(fingerprint, "generic", false) || e7.m_2.k(fingerprint, "unknown", false);
            if (fingerprintCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String hardware = Build.HARDWARE;
            boolean hardwareCheck = e7.e_2.l(hardware, "goldfish", false) || e7.e_2.l(hardware, "ranchu", false);
            if (hardwareCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String model = Build.MODEL;
            boolean modelCheck = e7.e_2.l(model, "google_sdk", false) || e7.e_2.l(model, "Emulator", false) || e7.e_2.l(model, "Android SDK built for x86", false);
            if (modelCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String manufacturer = Build.MANUFACTURER;
            boolean manufacturerCheck = e7.e_2.l(manufacturer, "Genymotion", false);
            if (manufacturerCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            String product = Build.PRODUCT;
            // Any one of the seven product names is enough.
            boolean productCheck = e7.e_2.l(product, "sdk_google", false) || e7.e_2.l(product, "google_sdk", false) || e7.e_2.l(product, "sdk", false) || e7.e_2.l(product, "sdk_x86", false) || e7.e_2.l(product, "vbox86p", false) || e7.e_2.l(product, "emulator", false) || e7.e_2.l(product, "simulator", false);
            if (productCheck) {
                return ViolationType.EmulatorDetected.INSTANCE;
            }
            
            // File probes come last because they touch the filesystem; exists() is false when a
            // path cannot be checked, so unreadable paths count as absent.
            String[] paths = new String[]{
                "/dev/socket/qemud",
                "/dev/qemu_pipe"
            };
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    return ViolationType.EmulatorDetected.INSTANCE;
                }
            }
            // null means no emulator signal was found.
            return null;
        }
    }
