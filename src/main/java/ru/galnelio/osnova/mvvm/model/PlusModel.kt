/*
 * ViewModel injected with a use case for proceeding payments and the auth module; it holds private
 * streams for one-shot messages and in-app toast data.
 */
package ru.galnelio.osnova.mvvm.model

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.galnelio.osnova.livedata.LiveDataEvent
import ru.galnelio.osnova.modules.auth.Auth
import ru.galnelio.osnova.mvvm.BaseViewModel
import ru.galnelio.osnova.usecase.plus.PaymentsProceedUseCase
import ru.galnelio.osnova.view.widget.notification.InAppToastView

@HiltViewModel
class PlusModel @Inject constructor(
    private val paymentsProceedUseCase: PaymentsProceedUseCase,
    private val auth: Auth
) : BaseViewModel() {

    private val messageEvents = MutableLiveData<LiveDataEvent<Any>>()

    /**
     * Has no replay, so toast data emitted while nothing collects is dropped.
     */
    private val inAppToasts = MutableSharedFlow<InAppToastView.Data>()
}
