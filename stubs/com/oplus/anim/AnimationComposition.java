// Stand-in for the vendor animation library's composition: Lottie's LottieComposition.
package com.oplus.anim;

import com.airbnb.lottie.LottieComposition;

public class AnimationComposition extends LottieComposition {
}
