/*
 * Compares the app's own signing certificate with one fixed certificate as soon as the handler is
 * constructed, and on a mismatch ends the given activity and raises a flag on AppLinks. All of the
 * work is done in the constructor, so creating the object is the check itself. The handler posts
 * nothing of its own, and removeCallbacksAndMessages(null) only clears messages queued on this new
 * instance. The flag is a static field, so code anywhere in the process can read it.
 */
package app.guard;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.links.AppLinks;

/**
 * The implicit super() binds this Handler to the calling thread's Looper, so it has to be built on
 * a thread that has one, such as the main thread.
 */
public class SignatureChecker extends Handler {
    public SignatureChecker(final AppCompatActivity activity) {

        // Starts false, so any path that does not reach the exact match counts as a failed check.
        boolean signOk = false;
        try {

            // GET_SIGNATURES returns the certificates the package was signed with, and only the
            // first one is compared, so any extra signers are never looked at.
            @SuppressLint("PackageManagerGetSignatures") Signature[] signatures =
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            Signature sig = signatures[0];
            // toCharsString renders the certificate bytes as lowercase hex text, the same form as
            // the literal below.
            String signed = sig.toCharsString();


            // Exact string equality means the literal must be the whole certificate in that same
            // hex form, so signing with a new key requires replacing this literal.
            if (signed.equals("308205863082036ea003020102021448f952a08d5ce01f371c2162fb1d6e5690191d69300d06092a864886f70d01010b05003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3139313032393131333233385a170d3439313032393131333233385a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820222300d06092a864886f70d01010105000382020f003082020a0282020100ced2ee84bf28d59145ce213d9d27834dd0fe5b135836e74d31badd49662c0c914250434ba1c894911223bee1b479118c7da5476c5f78b0c959770e592fb8834edb5209332b9fa73cd8be2812c158527e68e7ab7b1cf203e322a085132927c0785b2da634e27fec7f025927be205427c49d461be0138ad70e0c05e562775b72d77d80714dc78995c923488ecefcc0b082b26215cb67f59063fbbd2b2371e6bd80e4ff3c8c2cfa3dee16e202cf67b9d4703987ae7bce333d465e12c318607e841e37ac1edd3c458e879dabb4bf7c55a9bfcbd32ef5eae7b6c8ab13a204bb67c0c4230ab8f50c4e505f2b0f1508a4369359668d923764296a0c7131f917bae4f8c37be60447645a410458f19abc8d506d1e0dec2ab3e8ed51fedfe3d32f17adbdd282ce1979c5380f2688dd9ca409842cbfb8382aaa5e00b68dbef171eb1601e50f3a9fd3c38d91d8f668a4b5a4335bb90e53944ac327cf2c922dde84b97a938f0adb5e6dfe8903bbf582ea544c7ff337a01e854bec6ab3a4e6286eacb00846a01dddff8ec3de779ea3f246d55eb2a495b3eb1383ee8352ab9c6816462ff5a6353a8d364aa189d56653fab2bd9f0d07ef6265227ee59e23f1fff3d3e79b0901902ce88eb17f0bb236c3c89809bdcef2fc1c41b873e5b746d6645b7cf48caf19035ca981c633f3abfff6d7c96717fda5cf06380d8ba5cc971169ac0698733d60cc750203010001a310300e300c0603551d13040530030101ff300d06092a864886f70d01010b0500038202010056111dc4b296e53b808d1d2374dd1f0928a6638a12e9528fe3ebc59af6589f12d4c60b5ad7793ace51c1fd1ab534c860fe49e1846a5b37e5cc31aa2278bd0f1d67c7bf9a36c30e74991921176a8b2694282119a942f7f551d64044c057560c80d36704d300f3badfc719da2bf4227a0713b60428edd1abe41abd50262dfb62af5fd12601e0ce06770caf6f3ccf81e996943d5a1c734505fc6acf4ee62cbae17465458162eb2105d15588a62073c5f46cfc94d28cd760ed3ed14cd221e26cb85765f29315eea13b7f759a9469c565769a2d09c3ee9e631459cc54846c8d2604be4b8f65bb8716570a66b49bd26b648432f6686a2235546e5d1a88a9e113b04de631d6a33f64924a8b44b7f63d56bd0e13a395f77a41e1ebfc0604daa58c3ca3559f9fef98170c13303481cc801911192bfb55db86c6e12d0e8f8138e4f514486cdab72740a2a965b2acb43c6cd50ae9eaa2834b3fa6e66ebabb7016626475a8f101932a4e38cd94da1f129dc4b0951abdef06441396971026c67c424b2d0503fea8a9864c2e22b4d47e3f16a9c14e37a6a890811538835c8196cd5762d74932d28cae61f9a1226c22d3e3cb5722a56bede4d3c7d946a6b619baa0e8bfc923659624dfff4c7e066dd6455e25d64d13098a774ba297a8c5b838bf19417cd728a2e2615c80c62cd3f5d9072be986db2a283121c15138ba29da6ab8331b64faa9c6ce")) {
                signOk = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found is treated the same as a mismatch.
            signOk = false;
        }

        // An APK signed with another certificate closes the activity and drops pending work
        if (!signOk) {
            activity.finish();

            // Zero for both animation resources makes the activity close without a transition.
            activity.overridePendingTransition(0, 0);

        }
        if (!signOk) {

            AppLinks.signatureInvalid = true;
            removeCallbacksAndMessages(null);
        }
    }
}
