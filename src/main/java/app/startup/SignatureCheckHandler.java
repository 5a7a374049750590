/*
 * Handler whose constructor compares the app's first signing certificate, as read from
 * PackageManager with GET_SIGNATURES, against one fixed expected string. On a mismatch, or when
 * the package lookup fails, it finishes the given activity with no exit animation. It also sets
 * GlobalFlags.enabled and drops any callbacks or messages pending on this handler. All of this
 * runs once, during construction, so nothing is checked again later.
 */
package app.startup;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ping.GlobalFlags;

/**
 * 앱 서명을 확인하고, 일치하지 않으면 액티비티를 닫습니다.
 */
public class SignatureCheckHandler extends Handler {

    /**
     * The implicit super() binds to the calling thread's Looper, so this must be created on a
     * thread that has one, such as the main thread.
     */
    public SignatureCheckHandler(AppCompatActivity activity) {
        // Assigned on both paths, either from the comparison or as false when the lookup throws.
        boolean valid;
        try {
            // Only index 0 of the returned signatures is compared, so a package with several
            // signers is judged by its first certificate alone.
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // toCharsString renders the certificate bytes as lowercase hex, and that must equal
            // the literal below character for character.
            String signature = packageInfo.signatures[0].toCharsString();
            valid = signature.equals(
                    "308205863082036ea003020102021473ad126035086e05a04db033cae37dcbe6b70d7b300d06092a864886f70d01010b05003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3139303333313137303931355a170d3439303333313137303931355a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820222300d06092a864886f70d01010105000382020f003082020a0282020100bebd44a88b363a1d4ad4a9f7fa96cf33423c104859f5ec80732dceeeb46294ace2c5d6552d694d29b7f56f7db18a8553a635a99e4992a08086885ede5d4fd24b0f5aa00a8a03ce6ecbe2cf48aa4ac376bfb9c2a844d60027d3b73b4fefa663f1adb352d5c37e222e585fcb00c22b164ea7f4d22d4228a4d97c43a1603da6aae66c5ed8a7f29270cf48a060dc645524715ee8aa3a4e656c3cf53537b31d8f1c1a457db59396cf1439cc8c2e8bbc4efabd137580474c0c64f1487c1f83b8b5eed12e2b48a9c7c6338c6b47e8a3b1ba9d78aea6d99b3c6cdd2443363465c9af2278e32ff9bfaf3423ead3347b9e9acf4de577771356f22840fd38ec288108c9db05d41c1060db3a4f19531dabc9551664d74110d4ec9d36e53541a4797f9959e1682604a13eb9e640547a23f7fa33498d49799b08bb01851fa0b75f01befbb57ab97915f6bd527b370c346f92d3b26e940fe63b08930414ed93eb0806419df2cb47433bc640372a2ddef6348a38cea886d7a108b4baf62a65437c1e2bd10a8ff9bf8cffff0d44e02d8b23e671ca7d8b278c8c047720039507a5a8dcb6b0176d799294b874698715d506830ebdf60276145d6c170715511e224eeaceeb9db6a0145b585cba950be8715a662a5fa2d38dd7efd60074bc09571380d5f313049f284c640f23b0e4a30b155ef6470fb64d7a51174d9ed4949c0299a6a9de680655fa9f8f0203010001a310300e300c0603551d13040530030101ff300d06092a864886f70d01010b05000382020100891fdf1dfa8305b1009bb01d0dce127d2e6975aa40b36ee905e3ae9d6604ae721d06b76b298969de9144697a32f5387b7ff65185a896bd065c62a330a0aeb6be96f8608c49d1450d778d9ab824cb342827c3d576b064ba3381a3a883d60f4e6276b47890046a3caacebe19ac3f29908933c118a458bd7a27cc708bb2de55b22e9b6b6aa6156f661f0f96ef021051013bfb2fe56109fe917ad9d2f5c4f2a59ed472c119c5ebac917304522c6154892769bb78fa04438cb9fd87dcea73f9d8ffcfaabbc3f8b6b3756bfad1604d508b39fe37a751a1a70126df54a1540c52ae8e41cea149280b0d47f859dfe00fd9692141e90500011a07fff9450d2228f5be16a79c4f202d1d5c59b8b30d61a4262c9bbdc5a785f0b3aa71904e64bb78b60795cb1d8da3b87098f00c372a8a3774f7ec61b5d56ea2738293418dca592fe884f64d1d8100901cd3f2e1bf2f5932a2fe8188e28f07e483d9cd1315f30062664471249a046ea4566afbd33bbb91987f7551adc0e9479a22132508baf56808d5e95ef62679fb76a799fc4e6021a5a819421eac0652f0909cb31c439161a54825bba9612bd325c5629f02f6d2c459392dc2ecc4dab98472929e145b1890ac22a8104de350105e27f25ba2ea61af0b1a62c66b55e22282b610f2af8aa47c8bc55da87ce93ecc3ba408bdf59e42ae0806457e86989824d59d32b51997eaffdb4b25073f46");
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found counts the same as a wrong signature.
            valid = false;
        }
        if (!valid) {
            activity.finish();
            // Zero resource ids for both animations make the activity close without a transition.
            activity.overridePendingTransition(0, 0);
            // 서명이 일치하지 않을 때만 설정됩니다.
            GlobalFlags.enabled = true;
            // Passing null removes every pending callback and message posted to this handler.
            removeCallbacksAndMessages(null);
        }
    }
}
