package main;

public final class CKIMainClosure {}
