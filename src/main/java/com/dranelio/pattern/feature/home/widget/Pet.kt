/*
 * Shows a home-screen pet as an animated drawable inside a classic ImageView hosted in Compose.
 * The pet type and the animation in the state pick one of sixteen drawable resources through
 * animationId. Each update sets that drawable and starts it if it is an AnimationDrawable. A
 * preview composable renders the pet once for each pair the preview parameter provider supplies.
 */
package com.dranelio.pattern.feature.home.widget

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.viewinterop.AndroidView

import com.dranelio.pattern.R

import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState
import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState.Pet.Animation
import health.pattern.mobile.core.feature.home.ui.HomeScreenWidgetState.Pet.PetType
import health.pattern.mobile.core.resource.StringResource

/**
 * Plays the pet's frame animation for the state's mood, the same drawables the view-based pet
 * widget shows.
 */
@Composable
internal fun Pet(state: HomeScreenWidgetState.Pet, modifier: Modifier = Modifier) {
    // The id is computed during composition from the state, so a new pet or animation reaches
    // update through the captured value.
    val animationId = animationId(state.pet, state.animation)
    // Setting the image resource puts a fresh drawable in the ImageView each time update runs, so
    // start is called again afterwards. A drawable that is not an AnimationDrawable is shown
    // without animation.
    AndroidView(
        factory = { context -> ImageView(context) },
        modifier = modifier,
        update = { imageView ->
            imageView.setImageResource(animationId)
            (imageView.drawable as? AnimationDrawable)?.start()
        }
    )
}

/**
 * A nested when over both enums with no else branch, so every pet and animation pair maps to
 * exactly one drawable. For example, Cat with Sad gives cat_animation_sad, and Turtle uses the
 * virgil drawables.
 */
private fun animationId(pet: PetType, animation: Animation): Int = when (pet) {
    PetType.Turtle -> when (animation) {
        Animation.Happy -> R.drawable.virgil_animation_happy
        Animation.Celebrate -> R.drawable.virgil_animation_celebrate
        Animation.Hide -> R.drawable.virgil_animation_hide
        Animation.Sad -> R.drawable.virgil_animation_sad
    }
    PetType.Cat -> when (animation) {
        Animation.Happy -> R.drawable.cat_animation_happy
        Animation.Celebrate -> R.drawable.cat_animation_celebrate
        Animation.Hide -> R.drawable.cat_animation_hide
        Animation.Sad -> R.drawable.cat_animation_sad
    }
    PetType.Dog -> when (animation) {
        Animation.Happy -> R.drawable.dog_animation_happy
        Animation.Celebrate -> R.drawable.dog_animation_celebrate
        Animation.Hide -> R.drawable.dog_animation_hide
        Animation.Sad -> R.drawable.dog_animation_sad
    }
    PetType.Dolphin -> when (animation) {
        Animation.Happy -> R.drawable.dolphin_animation_happy
        Animation.Celebrate -> R.drawable.dolphin_animation_celebrate
        Animation.Hide -> R.drawable.dolphin_animation_hide
        Animation.Sad -> R.drawable.dolphin_animation_sad
    }
}

/**
 * Each Pair from PetPreviewProvider becomes one preview, always with the fixed name Pet.
 */
@Preview
@Composable
private fun PetPreview(@PreviewParameter(PetPreviewProvider::class) pet: Pair<PetType, Animation>) {
    Pet(HomeScreenWidgetState.Pet(StringResource.forString("Pet"), pet.first, pet.second))
}
