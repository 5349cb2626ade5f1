/*
 * Runs the authentication flow as an Android view model. It connects the core view model to the
 * app's services and keeps its UI and data state in a SavedStateHandle. It also exposes the top
 * screen of the navigation stack as a StateFlow, tagged with a transition direction. Each public
 * constructor sets the services first and then calls commonInit. That call restores or seeds the
 * state, registers it for saving, builds the flow and hooks the stack callbacks. On success, the
 * session token and invite code go to SessionHolder, then onAuthenticationDone fires.
 */
package com.dranelio.pattern.activity.auth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.auth.SessionHolder
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition
import com.dranelio.pattern.core.authentication.AuthenticationApiClient
import com.dranelio.pattern.core.authentication.AuthenticationFormatters
import com.dranelio.pattern.core.authentication.AuthenticationStrings
import com.dranelio.pattern.network.PatternNonAuthenticatedService
import health.pattern.mobile.core.authentication.controller.AuthenticationDataState
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel as CoreAuthenticationViewModel
import health.pattern.mobile.core.authentication.controller.AuthenticationViewModel.InitialMode
import health.pattern.mobile.core.authentication.screen.AuthenticationScreenState
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.ui.NavigableState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The Unit parameter only gives this constructor a signature distinct from the public
 * SavedStateHandle one; both public constructors delegate here.
 */
class AuthenticationViewModel private constructor(unit: Unit, savedStateHandle: SavedStateHandle) :
	CoreAuthenticationViewModel(), StatefulInstance by statefulInstance() {
	@Inject
	internal lateinit var patternNonAuthenticatedService: PatternNonAuthenticatedService
	@Inject
	internal lateinit var sessionHolder: SessionHolder

	/**
	 * Starts as an empty stack unless commonInit restores a saved one into this delegate.
	 */
	override var uiState: NavigableState<AuthenticationScreenState> by state(ParcelableBundler(), NavigableState(mutableListOf()))
	override var dataState: AuthenticationDataState by state(ParcelableBundler(), AuthenticationDataState(null, null, null, null, null, false))

	var onAuthenticationDone: (() -> Unit)? = null

	override var onStartOAuth2Authentication: ((InviteCode) -> Unit)? = null
	override var onStartRegistration: ((InviteCode) -> Unit)? = null

	/**
	 * Lazy, so the service is read on first use, after injection or assignment in a secondary
	 * constructor has set it.
	 */
	override val apiClient by lazy {
		AuthenticationApiClient(patternNonAuthenticatedService)
	}

	override val strings = AuthenticationStrings
	override val formatters = AuthenticationFormatters

	data class State(
		val contentState: MutableState<AuthenticationScreenState?>,
		override val contentTransition: Transition,
	) : NavigationFlowState

	/**
	 * Set only in commonInit; reading either flow earlier throws because both are lateinit.
	 */
	private lateinit var innerOverallUiState: MutableStateFlow<State>
	lateinit var overallUiState: StateFlow<State>

	/**
	 * Injection runs before commonInit, so the services are set by the time state is seeded.
	 */
	constructor(savedStateHandle: SavedStateHandle) : this(Unit, savedStateHandle) {
		Application.instance.coreComponent.inject(this)
		commonInit(null, savedStateHandle)
	}

	/**
	 * The initialMode passed here takes precedence over any EXTRA_INITIAL_MODE in the handle.
	 */
	constructor(
		initialMode: InitialMode,
		patternNonAuthenticatedService: PatternNonAuthenticatedService,
		sessionHolder: SessionHolder,
		savedStateHandle: SavedStateHandle,
	) : this(Unit, savedStateHandle) {
		this.patternNonAuthenticatedService = patternNonAuthenticatedService
		this.sessionHolder = sessionHolder
		commonInit(initialMode, savedStateHandle)
	}

	private fun commonInit(initialMode: InitialMode?, savedStateHandle: SavedStateHandle) {
		// After a restore, such as after process death, the saved stack wins and any initial mode
		// is ignored.
		if (savedStateHandle.contains(KEY_SAVED_STATE)) {
			restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
		} else {
			setInitialMode(initialMode
				?: savedStateHandle.get<InitialMode>(EXTRA_INITIAL_MODE)
				?: InitialMode.Welcome)
		}
		// Registers under the same key, so later state changes are written back where this restore
		// reads them.
		addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)

		// The first emission uses Transition.None because it is not the result of navigation.
		innerOverallUiState = MutableStateFlow(State(
			contentState = mutableStateOf(uiState.top.contentState),
			contentTransition = Transition.None
		))
		overallUiState = innerOverallUiState.asStateFlow()
		// A new State with a fresh MutableState is built on each top change so the flow emits.
		// isForward selects Forward or Backward.
		uiState.onTopChange = { isForward, _, newTop ->
			innerOverallUiState.value = State(
				contentState = mutableStateOf(newTop.contentState),
				contentTransition = if (isForward) Transition.Forward else Transition.Backward
			)
		}
		// A content change on the same screen mutates the current MutableState instead of emitting
		// a new State, so no transition is replayed.
		uiState.onTopContentStateChange = { newContentState ->
			innerOverallUiState.value.contentState.value = newContentState
		}
	}

	override fun onAuthenticationSuccess(sessionToken: String?) {
		sessionHolder.sessionToken = sessionToken
		// If the invite code is null or is not the app's InviteCode type, the safe cast passes
		// null.
		sessionHolder.setInviteCode(dataState.inviteCode as? com.dranelio.pattern.model.auth.InviteCode)
		onAuthenticationDone?.invoke()
	}

	companion object {
		/**
		 * Both keys are prefixed with the class's qualified name so they do not collide with other
		 * entries in the handle.
		 */
		val EXTRA_INITIAL_MODE = AuthenticationViewModel::class.qualifiedName!! + ".EXTRA_INITIAL_MODE"
		private val KEY_SAVED_STATE = AuthenticationViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"
	}
}
