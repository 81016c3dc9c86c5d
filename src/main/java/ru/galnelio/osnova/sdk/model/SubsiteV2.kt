package ru.galnelio.osnova.sdk.model
// SCRATCH - not to commit
class SubsiteV2(val avatarUrl: String?, val avatar: A?) { class A(val data: D?); class D(val uuid: String?) }
