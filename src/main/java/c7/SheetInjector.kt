package c7

interface SheetInjector
