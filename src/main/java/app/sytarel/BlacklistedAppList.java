/*
 * Holds a fixed set of Android package names and merges caller-supplied extra names into it. Each
 * extra is trimmed, entries that end up empty are dropped, and the result is a new set with the
 * built-in names plus the extras, so an extra already in the set adds nothing. BlacklistedAppScan
 * calls withExtras at the start of each scan to get the names it checks.
 */
package app.sytarel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class BlacklistedAppList {
    /**
     * Names are matched whole, not by prefix: com.vmos.pro matches only that exact package, never
     * com.vmos.pro.lite.
     */
    public final Set packages = SetsKt.setOf(new String[]{"co.brainly", "com.photomath.android", "com.bagatrix.mathway.android", "com.mathpresso.qanda", "com.gauthmath", "com.microsoft.math", "com.arlosoft.macrodroid", "com.appsopener.autoclicker", "com.franco.autoclicker", "com.vectras.autoclicker", "com.ginkage.autoclicker", "com.touchdroid.autoclicker", "com.aiclicker.autoclick", "com.willme.topclick", "com.vmos.pro", "com.vmos.vmosapp", "com.f1vm.x8sb", "com.x8.vmbox", "com.vphonegaga.titan", "com.twoyi", "com.bly.dualspace", "com.lbe.parallel.intl", "com.ludashi.superboost", "com.ludashi.dualspace", "io.va.exposed", "com.polestar.ndroid", "com.dualspace.appcloner", "com.applisto.appcloner", "com.excelliance.multiaccount", "com.overlays.toolbox", "com.hover.assistant", "tech.laiye.uibot", "com.nll.screencast", "com.flyview.floatingbrowser", "gpc.myweb.hinet.net.PopupWeb", "com.lwi.android.flapps", "com.rhmsoft.edit", "com.applay.overlay", "com.talpa.translate", "com.fvfloat.screenshottalk", "com.easytouch.touch", "com.teamviewer.teamviewer", "com.realvnc.viewer.android", "net.anydesk.app", "net.anydesk.anydeskandroid", "com.carriez.rustdesk", "com.airdroid.android", "com.logmein.rescuemobile", "com.koushikdutta.vysor", "com.apowersoft.letsview", "com.apowersoft.mirror", "app.greyshirts.sslcapture", "com.guoshi.httpcanary", "com.guoshi.httpcanary.premium", "com.guoshi.httpcanary.pro", "com.reqable.android", "com.minhui.networkcapture", "com.minhui.networkcapture.pro", "com.emanuelef.remote_capture", "com.minhui.wifianalyzer"});

    /**
     * Built-in package list plus the given extra package names, trimmed and without blanks.
     */
    public static final Set withExtras(BlacklistedAppList appList, List extraPackages) {
        Set packages = appList.packages;
        // Capacity hint only: the size of extraPackages when it is a Collection, otherwise 10.
        ArrayList trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(extraPackages, 10));
        Iterator iterator = extraPackages.iterator();
        while (iterator.hasNext()) {
            // Every element is cast to String, so a list holding any other type throws
            // ClassCastException here before anything is returned.
            trimmed.add(StringsKt.trim((String) iterator.next()).toString());
        }
        ArrayList nonEmpty = new ArrayList<>();
        int size = trimmed.size();
        int index = 0;
        while (index < size) {
            Object name = trimmed.get(index);
            index++;
            // Whitespace-only entries become "" after the trim above and are skipped here; for
            // example, " " and "\t" both produce nothing.
            if (((String) name).length() > 0) {
                nonEmpty.add(name);
            }
        }
        // SetsKt.plus builds a new set and leaves appList.packages as it was. Example: extras ["
        // com.x ", "", "co.brainly"] add only com.x, because the blank is dropped and co.brainly
        // is already built in.
        return SetsKt.plus(packages, nonEmpty);
    }
}
